package com.google.android.gms.internal;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Stand-in for the Play services annotation that marks a safe-parcelable's version field. */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface zzacl {
}
