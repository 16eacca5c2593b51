package com.zenlalio.android.coolplus.pay.mobile.message.jsoninterface;

/**
 * Marks a message of the pay protocol, which carries a CommandID in its header (a response's is the
 * request's with 0x8000 set).
 */
public interface CommandID {
}
