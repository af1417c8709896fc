// Stand-in for an annotation of the Tencent live SDK's AIDL interface, which no registry serves:
// an "out" parameter in ITXLiveService.
package aidl;

public @interface Out {
}
