package com.selsatec.epc.common.util;

import java.io.Serializable;

/**
 * Marks the objects that the client and the server exchange.
 */
public interface ESerializable extends Serializable {
}
