/*
 * Two fixed values, MALE and FEMALE.
 */
package com.renlevik.app.model;

public enum Gender {
    MALE, FEMALE, 
}
