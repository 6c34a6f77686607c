// Stand-in for the Bukkit server API.
package org.bukkit.event;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks a listener's method that the server calls with the event it takes. */
@Retention(RetentionPolicy.RUNTIME)
public @interface EventHandler {
}
