// Stand-in for TakePhoto's InvokeParam (not served): a TakePhoto call held back until a runtime
// permission is granted. The app only keeps a field of this type.
package com.jph.takephoto.model;

public class InvokeParam {
}
