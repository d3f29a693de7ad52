/*
 * Connects the country selection fragment to its layout by finding the RecyclerView with id list
 * and storing it in the fragment's list field. unbind clears that field and throws if it is called
 * a second time.
 */
package com.renlevik.app.fragment.auth;

import com.renlevik.app.R;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AuthSelectCountryFragment_ViewBinding
  implements Unbinder
{
  private AuthSelectCountryFragment target;
  
  public AuthSelectCountryFragment_ViewBinding(AuthSelectCountryFragment target, View source)
  {
    this.target = target;
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
  }
  
  @Override
  public void unbind()
  {
    AuthSelectCountryFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    target.list = null;
  }
}
