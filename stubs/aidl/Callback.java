// Stand-in for an annotation of the Tencent live SDK's AIDL interface, which no registry serves:
// marks the callback parameter of registerCallback in ITXLiveService.
package aidl;

public @interface Callback {
}
