package com.renlevik.app.model;

import c.i.b.i_2;
import c.i.b.x.c_2;

/**
 * configs stays an untyped JSON tree from the "object" key, to be turned into typed config classes
 * later.
 */
public class AppConfigurations extends Success {
    @c_2("object")
    public i_2 configs;
}
