// Stand-in for the Paper API: org.bukkit.event.EventPriority; handlers run in declaration order.
package org.bukkit.event;

public enum EventPriority {
    NORMAL, MONITOR
}
