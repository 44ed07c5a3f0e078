/*
 * Contract for turning a factory value into a typed bean instance within a scope.
 */
package app.definition

import app.instance.BeanInstance
import app.scope.ScopeContext

interface DefinitionFactory<T : Any, Factory> {
    fun create(factory: Factory, scope: ScopeContext): BeanInstance<T>
}
