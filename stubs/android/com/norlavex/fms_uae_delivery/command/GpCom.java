// Stand-in for the printer SDK's GpCom: the result codes the print service returns (as ordinals)
// and their messages.
package com.norlavex.fms_uae_delivery.command;

import java.util.Locale;

public class GpCom {

    public enum ERROR_CODE {
        SUCCESS, FAILED, TIMEOUT, INVALID_DEVICE_PARAMETERS, DEVICE_ALREADY_OPEN, INVALID_PORT_NUMBER,
        INVALID_IP_ADDRESS, INVALID_CALLBACK_OBJECT, BLUETOOTH_IS_NOT_SUPPORT, OPEN_BLUETOOTH,
        PORT_IS_NOT_OPEN, INVALID_BLUETOOTH_ADDRESS, PORT_IS_DISCONNECT
    }

    /** The code's name as a sentence, e.g. PORT_IS_NOT_OPEN gives "Port is not open". */
    public static String getErrorText(ERROR_CODE code) {
        String text = code.name().replace('_', ' ').toLowerCase(Locale.US);
        return Character.toUpperCase(text.charAt(0)) + text.substring(1);
    }
}
