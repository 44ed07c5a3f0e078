// Stand-in for androidx.databinding.library.baseAdapters.BR, which the data binding compiler
// generates (no artifact holds it): only _all, the id that means "every property", is used.
package androidx.databinding.library.baseAdapters;

public class BR {
    public static final int _all = 0;
}
