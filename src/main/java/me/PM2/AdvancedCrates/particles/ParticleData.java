package me.PM2.AdvancedCrates.particles;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.config.SimpleConfig;
import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.AdvancedCrates.particles.effects.PEAnimationType;
import me.PM2.AdvancedCrates.particles.effects.ParticleAnimationEffect;

import org.bukkit.Location;
import org.bukkit.Particle;

public abstract class ParticleData {
    protected final MonthlyCrate monthlyCrate;
    private Crate crate;
    private String name;
    private float speed;
    private float spreadY;
    private float spreadX;
    private float offsetX;
    private float offsetY;
    private float offsetZ;
    private float spreadZ;
    private boolean enabled;
    private boolean hidden;
    private int count;
    private int particleCount;
    private int delay;
    private int duration;
    private float scale = 1.0f;
    private boolean colored;
    private Particle.DustOptions dustOptions;
    private ParticleAnimationEffect animation;
    private static int counter;
    private static final String[] stringTable;

    public ParticleData(MonthlyCrate monthlyCrate, String name, boolean enabled, Crate crate) {
        this.monthlyCrate = monthlyCrate;
        int flag = ParticleData.computeFlag();
        this.name = name;
        this.enabled = enabled;
        this.crate = crate;
        this.spreadX = 1.0f;
        this.spreadY = 1.0f;
        this.speed = 1.0f;
        this.offsetZ = 0.0f;
        this.offsetY = 0.0f;
        if (flag == 0) {
            this.spreadZ = 0.0f;
        } else {
            this.offsetX = 0.0f;
            this.count = 1;
            this.spreadZ = this.isEnabled() ? 20.0f : 0.0f;
        }
    }

    public abstract void spawn(Location location);

    public abstract void spawnBetween(Location location, Location target);

    public float getSpeed() {
        return this.speed;
    }

    public void setSpeed(float f) {
        this.speed = f;
    }

    public void saveTo(SimpleConfig simpleConfig, String string) {
        simpleConfig.set(string + "" + this.getName() + stringTable[8], this.getEffectName());
        int counter = ParticleData.getCounter();
        simpleConfig.set(string + "" + this.getName() + stringTable[11], this.getSpeed());
        simpleConfig.set(string + "" + this.getName() + stringTable[7], this.getSpreadY());
        simpleConfig.set(string + "" + this.getName() + stringTable[9], this.getSpreadX());
        simpleConfig.set(string + "" + this.getName() + stringTable[1], this.getOffsetX());
        simpleConfig.set(string + "" + this.getName() + stringTable[4], this.getOffsetY());
        simpleConfig.set(string + "" + this.getName() + stringTable[13], this.getOffsetZ());
        simpleConfig.set(string + "" + this.getName() + stringTable[2], this.getSpreadZ());
        if (counter == 0) {
            simpleConfig.set(string + "" + this.getName() + stringTable[15], this.getCount());
            simpleConfig.set(string + "" + this.getName() + stringTable[3], this.getAnimation() == null ? stringTable[0] : PEAnimationType.fromEffect(this.getAnimation()).name());
        } else {
            // With a non-zero counter this never returns
            simpleConfig.set(string + "" + this.getName() + stringTable[15], stringTable[0]);
            while (true) {
                boolean flag = MonthlyCrate.isFlagSet();
                MonthlyCrate.setFlag(flag);
                simpleConfig.set(string + "" + this.getName() + stringTable[3], stringTable[0]);
            }
        }
        simpleConfig.set(string + "" + this.getName() + stringTable[6], this.isColored());
        simpleConfig.set(string + "" + this.getName() + stringTable[12], this.getParticleCount());
        simpleConfig.set(string + "" + this.getName() + stringTable[5], this.getDelay());
        simpleConfig.set(string + "" + this.getName() + stringTable[14], this.getDuration());
        simpleConfig.set(string + "" + this.getName() + stringTable[10], this.getScale() != 0.0f ? Float.valueOf(this.getScale()) : null);
    }

    public float getSpreadY() {
        return this.spreadY;
    }

    public void setSpreadY(float f) {
        this.spreadY = f;
    }

    public float getSpreadX() {
        return this.spreadX;
    }

    public void setSpreadX(float f) {
        this.spreadX = f;
    }

    public float getSpreadZ() {
        return this.spreadZ;
    }

    public void setSpreadZ(float f) {
        this.spreadZ = f;
    }

    public int getCount() {
        return this.count;
    }

    public void setCount(int n) {
        this.count = n;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean bl) {
        this.enabled = bl;
    }

    public ParticleAnimationEffect getAnimation() {
        return this.animation;
    }

    public void setAnimation(ParticleAnimationEffect particleAnimationEffect) {
        this.animation = particleAnimationEffect;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String string) {
        this.name = string;
    }

    public float getOffsetX() {
        return this.offsetX;
    }

    public void setOffsetX(float f) {
        this.offsetX = f;
    }

    public float getOffsetY() {
        return this.offsetY;
    }

    public void setOffsetY(float f) {
        this.offsetY = f;
    }

    public float getOffsetZ() {
        return this.offsetZ;
    }

    public void setOffsetZ(float f) {
        this.offsetZ = f;
    }

    public Particle.DustOptions getDustOptions() {
        return this.dustOptions;
    }

    public void setDustOptions(Particle.DustOptions dustOptions) {
        this.dustOptions = dustOptions;
    }

    public int getParticleCount() {
        return this.particleCount;
    }

    public void setParticleCount(int n) {
        this.particleCount = n;
    }

    public int getDelay() {
        return this.delay;
    }

    public void setDelay(int n) {
        this.delay = n;
    }

    public int getDuration() {
        return this.duration;
    }

    public void setDuration(int n) {
        this.duration = n;
    }

    public float getScale() {
        return this.scale;
    }

    public void setScale(float f) {
        this.scale = f;
    }

    public boolean isHidden() {
        return this.hidden;
    }

    public void setHidden(boolean bl) {
        this.hidden = bl;
    }

    public boolean isColored() {
        return this.colored;
    }

    public void setColored(boolean bl) {
        this.colored = bl;
    }

    public Crate getCrate() {
        return this.crate;
    }

    public void setCrate(Crate crate) {
        this.crate = crate;
    }

    public abstract String getEffectName();

    public abstract boolean setEffect(String name);

    public static void setCounter(int n) {
        counter = n;
    }

    public static int getCounter() {
        return counter;
    }

    public static int computeFlag() {
        int n = ParticleData.getCounter();
        try {
            if (n == 0) return 27;
            return 0;
        }
        catch (RuntimeException e) {
            throw ParticleData.identity(e);
        }
    }

    private static RuntimeException identity(RuntimeException runtimeException) {
        return runtimeException;
    }

    static {
        String[] strings = new String[16];
        int index = 0;
        String encoded = "";
        int length = "".length();
        char chunkLength = '\u0004';
        ParticleData.setCounter(0);
        int position = -1;
        if (length == 0) { java.util.Arrays.fill(strings, ""); stringTable = strings; } else outer: while (true) {
            int key = 104;
            position++;
            String chunk = encoded.substring(position, position + chunkLength);
            int state = -1;
            while (true) {
                String decoded = ParticleData.decodeString(key, ParticleData.prepareChars(chunk));
                switch (state) {
                    case 0:
                        strings[index++] = decoded;
                        if ((position += chunkLength) < length) {
                            chunkLength = encoded.charAt(position);
                            break;
                        }
                        stringTable = strings;
                        break outer;
                    default:
                        strings[index++] = decoded;
                        if ((position += chunkLength) < length) {
                            chunkLength = encoded.charAt(position);
                            continue outer;
                        }
                        encoded = "";
                        length = "".length();
                        chunkLength = '\u000b';
                        position = -1;
                        break;
                }
                key = 25;
                position++;
                chunk = encoded.substring(position, position + chunkLength);
                state = 0;
            }
        }
    }

    /*
     * The string table is stored XOR-encoded.
     */
    private static char[] prepareChars(String string) {
        char[] chars = string.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x6d;
        }
        return chars;
    }

    private static String decodeString(int key, char[] encoded) {
        int length = encoded.length;
        int index = 0;
        while (index < length) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 6;
                    break;
                case 1:
                    mask = 49;
                    break;
                case 2:
                    mask = 22;
                    break;
                case 3:
                    mask = 65;
                    break;
                case 4:
                    mask = 79;
                    break;
                case 5:
                    mask = 90;
                    break;
                default:
                    mask = 109;
                    break;
            }
            encoded[index] = (char) (encoded[index] ^ (key ^ mask));
            index++;
        }
        return new String(encoded).intern();
    }
}
