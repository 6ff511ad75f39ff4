package com.sunshine.paypkg;

/**
 * EventBus event posted when a pay page is shown.
 */
public class PayPageShowEvent {
}
