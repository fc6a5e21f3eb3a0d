// Stand-in for Minecraft 1.21.1 (Mojang names): the two kinds of packs: client resource packs ("assets")
// and server data packs ("data").
package net.minecraft.server.packs;

public enum PackType {
    CLIENT_RESOURCES("assets"),
    SERVER_DATA("data");

    private final String directory;

    PackType(String directory) {
        this.directory = directory;
    }

    public String getDirectory() {
        return directory;
    }
}
