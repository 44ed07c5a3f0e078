/*
 * Creates objects of one stored class through ActivityCallback.INSTANCE.newInstance, and turns any
 * failure into an unchecked exception whose message suggests ways to make the type constructible.
 */
package app.dbloader;

public final class ConstructorInstanceCreator implements DataLoader<Object> {

    public final Class type;

    public ConstructorInstanceCreator(Class type) {
        this.type = type;
    }

    @Override
    public final Object createInstance() {
        final Class type = this.type;
        // Any exception from the factory is wrapped with the original kept as its cause.
        try {
            return ActivityCallback.INSTANCE.newInstance(type);
        } catch (Exception e) {
            throw new RuntimeException("Unable to create instance of " + type + "."
                    + " Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor"
                    + " may fix this problem.", e);
        }
    }
}
