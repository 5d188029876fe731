/*
 * Stand-in for the MSA identifier SDK (com.bun.supplier.IdSupplier), which no package registry serves:
 * the device identifiers an identifier service hands out.
 */
package com.bun.supplier;

public interface IdSupplier {
    boolean isSupported();

    String getOAID();

    String getVAID();

    String getAAID();
}
