/*
 * Dialog button press event; extra defaults to an empty string, isChecked to false.
 */
package com.renlevik.app.event;

import com.renlevik.app.dialog.RenlevikAlertDialog;

public class DialogButtonClick {

    public int identifier;
    public RenlevikAlertDialog.ButtonType button;
    public Object extra = "";
    public boolean isChecked = false;

}
