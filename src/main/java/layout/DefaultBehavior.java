package layout;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Names the default {@link CoordinatorBehavior} class for a view.
 */
@Retention(RetentionPolicy.RUNTIME)
@Deprecated
public @interface DefaultBehavior {
    /**
     * The behavior class to use. Runtime retention lets it be read through reflection.
     */
    Class<? extends CoordinatorBehavior> value();
}
