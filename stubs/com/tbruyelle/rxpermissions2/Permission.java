// Stand-in for RxPermissions' Permission (RxPermissions is not on Maven Central): the answer for
// one permission. The callers read the fields under their real names and under the shrunk ones
// (a = name, b = granted, c = shouldShowRequestPermissionRationale); both hold the same values.
package com.tbruyelle.rxpermissions2;

public class Permission {
    public final String name;
    public final boolean granted;
    public final boolean shouldShowRequestPermissionRationale;
    public final String a;
    public final boolean b;
    public final boolean c;

    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = a = name;
        this.granted = b = granted;
        this.shouldShowRequestPermissionRationale = c = shouldShowRequestPermissionRationale;
    }
}
