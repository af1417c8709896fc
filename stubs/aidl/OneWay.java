// Stand-in for an annotation of the Tencent live SDK's AIDL interface, which no registry serves:
// a oneway method in ITXLiveService.
package aidl;

public @interface OneWay {
}
