// Stand-in for the Bukkit 1.8 API.
package org.bukkit.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface EventHandler {
	/**
	 * Only priority is declared in this stub, while Bukkit's annotation also has ignoreCancelled,
	 * which defaults to false.
	 */
	EventPriority priority() default EventPriority.NORMAL;
}
