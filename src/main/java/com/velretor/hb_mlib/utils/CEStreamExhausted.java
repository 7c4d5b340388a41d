/*
 * A subclass of IOException with no message; callers tell it apart from other IOExceptions only by
 * its type.
 */
package com.velretor.hb_mlib.utils;

import java.io.IOException;

public class CEStreamExhausted extends IOException {

	  public CEStreamExhausted() {
		super();
	}

}
