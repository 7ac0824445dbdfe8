// Stand-in for Forge's pre-init event, fired once every mod is constructed.
package net.minecraftforge.fml.common.event;

public class FMLPreInitializationEvent {}
