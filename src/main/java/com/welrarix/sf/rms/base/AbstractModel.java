/*
 * Model base holding one namespace string, plus a static check that a value is one of the four
 * namespace codes in NAMESPACE.
 */
package com.welrarix.sf.rms.base;

import com.welrarix.core.utils.lang.Assert;

import org.apache.commons.lang.ArrayUtils;

public abstract class AbstractModel {
    public static final String ATTEMP = "T_ATTEMP";
    public static final String SF = "T_SF";
    public static final String HIS = "T_HIS";
    public static final String RC = "T_RC";

    public static final String NAMESPACE[] = {ATTEMP, SF, HIS,RC};
    private String namespace;

    /**
     * Checks membership by equality in NAMESPACE; setNamespace does not call this, so a stored
     * namespace is checked only if callers run it.
     */
    public static void containsNamespace(String namespace) {
        Assert.isTrue(ArrayUtils.contains(NAMESPACE, namespace));
    }

    public String getNamespace() {
        return namespace;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

}
