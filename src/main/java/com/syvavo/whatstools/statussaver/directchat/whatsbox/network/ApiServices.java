package com.syvavo.whatstools.statussaver.directchat.whatsbox.network;

/**
 * Service interface with no methods declared.
 */
public interface ApiServices {
}
