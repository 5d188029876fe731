/*
 * Stand-in for the MSA identifier SDK (com.bun.supplier.IIdentifierListener), which no package
 * registry serves.
 */
package com.bun.supplier;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
