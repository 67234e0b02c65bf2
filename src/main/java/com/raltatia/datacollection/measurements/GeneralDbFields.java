package com.raltatia.datacollection.measurements;

import com.raltatia.datacollection.utils.DbField;

/**
 * The columns of a core result that no measurement reads: the name of the session or test, who
 * started it, and whether a session was interrupted. They never take session suffixes.
 */
public class GeneralDbFields {

    public enum SaveableField implements DbField {
        NAME(String.class),
        ORIGIN(String.class),
        SESSION_INTERRUPTED(Integer.class);

        final Class valueType;

        SaveableField(Class valueType) {
            this.valueType = valueType;
        }

        @Override
        public final String getName() {
            return name();
        }

        @Override
        public final Class getValueType() {
            return valueType;
        }

        @Override
        public final int getVersion() {
            return 3000000;
        }
    }
}
