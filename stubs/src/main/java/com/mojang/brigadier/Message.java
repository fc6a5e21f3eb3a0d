// Stand-in for Mojang's Brigadier (com.mojang.brigadier), written for this project: only what its callers use.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
