/*
 * Activity subclass with a shared, mutable companion instance field that starts null.
 */
package app.provider

import com.quanefen.sight.view.BaseActivity2

class ProviderHolder : BaseActivity2() {

    companion object {
        var instance: ProviderHolder? = null
    }
}
