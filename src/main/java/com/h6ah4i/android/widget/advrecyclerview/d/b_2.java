package com.h6ah4i.android.widget.advrecyclerview.d;

/**
 * a() returns an int and a(int) takes an int of flags.
 */
public interface b_2 {
    int a();
    void a(int flags);
}
