// Stand-in for the returning mod's item registry: the Soul Blade behind a deferred registry handle.
package com.obdenix.riteofreturning.registry;

import net.minecraft.world.item.Item;

public class ModItems {
    public static final RegistryObject SOUL_BLADE = new RegistryObject();

    /** Public, since callers in other packages look get() up on the handle's own class. */
    public static class RegistryObject {
        private final Item item = new Item();

        public Item get() {
            return item;
        }
    }
}
