/*
 * Forge mod entry point whose constructor registers one IronsRiteCompatEvents instance on the
 * global event bus for its handlers.
 */
package com.obdenix.ironsxrite;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Mod;

@Mod("irons_spells_x_riteofreturning")
public class IronsSpellsXRiteOfReturning {
    public static final String MODID = "irons_spells_x_riteofreturning";

    public IronsSpellsXRiteOfReturning() {
        MinecraftForge.EVENT_BUS.register(new IronsRiteCompatEvents());
    }
}
