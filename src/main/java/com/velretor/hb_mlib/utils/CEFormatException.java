/*
 * A subclass of IOException that carries only the caller's message, so callers can catch it
 * separately by type.
 */
package com.velretor.hb_mlib.utils;

import java.io.IOException;

public class CEFormatException extends IOException {

	  public CEFormatException(String error) {
		super(error);
	}

}
