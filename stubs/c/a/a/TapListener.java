// Stand-in for Zoomy's TapListener (com.ablanco.zoomy.TapListener): a tap on the zoomable view.
// The code passes it only as a lambda, so it has no obfuscated name here.
package c.a.a;

import android.view.View;

public interface TapListener {

    void onTap(View view);
}
