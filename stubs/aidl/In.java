// Stand-in for an annotation of the Tencent live SDK's AIDL interface, which no registry serves:
// an "in" parameter in ITXLiveService.
package aidl;

public @interface In {
}
