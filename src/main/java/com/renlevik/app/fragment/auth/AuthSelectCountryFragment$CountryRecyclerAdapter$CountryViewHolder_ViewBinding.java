/*
 * Connects a country row's view holder to its layout. The constructor finds the name and code text
 * views in the row view and stores them in the holder, and unbind clears those references again.
 */
package com.renlevik.app.fragment.auth;

import com.renlevik.app.R;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AuthSelectCountryFragment$CountryRecyclerAdapter$CountryViewHolder_ViewBinding
  implements Unbinder
{
  private AuthSelectCountryFragment.CountryRecyclerAdapter.CountryViewHolder target;
  
  public AuthSelectCountryFragment$CountryRecyclerAdapter$CountryViewHolder_ViewBinding(AuthSelectCountryFragment.CountryRecyclerAdapter.CountryViewHolder target, View source)
  {
    this.target = target;
    target.name = Utils.findRequiredViewAsType(source, R.id.country_name, "field 'name'", TextView.class);
    target.code = Utils.findRequiredViewAsType(source, R.id.country_code, "field 'code'", TextView.class);
  }
  
  @Override
  public void unbind()
  {
    // A second unbind call finds target already null and throws, so each binding can be released
    // only once.
    AuthSelectCountryFragment.CountryRecyclerAdapter.CountryViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    target.name = null;
    target.code = null;
  }
}
