package com.renlevik.app;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    public static class A extends AppCompatActivity {
        @Override protected void onCreate(android.os.Bundle b) { super.onCreate(b); setContentView(new RecyclerView(this)); }
    }
    @Test public void runs() {
        assertEquals("Renlevik", RuntimeEnvironment.getApplication().getString(R.string.app_name));
        Robolectric.buildActivity(A.class).setup();
    }
}
