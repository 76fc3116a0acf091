package com.application.phone;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    public final static class permission {
        /**
         * Permission string declared for this package's JPush messages. The file is generated, so
         * edit the manifest instead.
         */
        public final static String JPUSH_MESSAGE = "com.application.phone.permission.JPUSH_MESSAGE";
    }
}
