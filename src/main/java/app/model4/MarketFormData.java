/*
 * Form state whose fields start non-null, as empty strings and Boolean.FALSE.
 */
package app.model4;

import java.io.Serializable;

public final class MarketFormData implements Serializable {
    public String name = "";
    public String value = "";
    public Boolean enabled = Boolean.FALSE;
    public String note = "";
}
