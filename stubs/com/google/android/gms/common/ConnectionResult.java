package com.google.android.gms.common;

/**
 * Stand-in for a Play services connection failure. The stand-in GoogleApiClient always connects,
 * so none is ever made.
 */
public class ConnectionResult {
}
