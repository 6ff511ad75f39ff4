package com.sunshine.paypkg;

import java.io.Serializable;

/**
 * One way of paying, as the pay-list request answers it. The pay dialog also posts the chosen one
 * (or one named "cancel") on EventBus.
 */
public class PayMethodEntity implements Serializable {
    public String PayWayName;
}
