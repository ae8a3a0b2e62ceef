package com.selsatec.framework.dto;

/**
 * The framework's processor ids; the app adds its own in MyProcessorConst.
 */
public interface SysProcessorConst {
}
