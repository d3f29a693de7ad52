// Stand-in for Zoomy's ZoomListener (c.a.a.h_2 = com.ablanco.zoomy.ZoomListener):
// a(view) when the view starts zooming, b(view) when it ends.
package c.a.a;

import android.view.View;

public interface h_2 {

    void a(View view);

    void b(View view);
}
