// Stand-in for Baidu sole-agency's CheckCompletion (not served): the store check is over.
package com.baidu.soleagencysdk.api;

public interface CheckCompletion {
    void checkDidComplete();
}
