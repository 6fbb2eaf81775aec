package me.PM2.AdvancedCrates.animations.cosmic;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.utils.RepeatingTaskHelper;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scoreboard.Team;

class PreCosmicAnimation$2 extends BukkitRunnable
{
    final /* synthetic */ Location val$spawnLoc;
    final /* synthetic */ ItemStack val$finalEchest;
    final /* synthetic */ PreCosmicAnimation this$0;
    private static final String[] decodedStrings;
    
    PreCosmicAnimation$2(final PreCosmicAnimation this$0, final Location val$spawnLoc, final ItemStack val$finalEchest) {
        this.this$0 = this$0;
        this.val$spawnLoc = val$spawnLoc;
        this.val$finalEchest = val$finalEchest;
    }
    
    @Override
    public void run() {
        final String[] flags = CosmicAnimationEnd.getFlags();
        this.this$0.stand = this.this$0.nmsHandler.createEntityAt(this.val$spawnLoc);
        try {
            Team team = MonthlyCrate.team;
            if (flags != null) {
                if (team == null) {
                    // Create the team through console commands, then look it up
                    final ConsoleCommandSender consoleSender = Bukkit.getConsoleSender();
                    Bukkit.dispatchCommand(consoleSender, PreCosmicAnimation$2.decodedStrings[0]);
                    Bukkit.dispatchCommand(Bukkit.getConsoleSender(), PreCosmicAnimation$2.decodedStrings[2]);
                    MonthlyCrate.team = Bukkit.getScoreboardManager().getMainScoreboard().getTeam(PreCosmicAnimation$2.decodedStrings[1]);
                }
                team = MonthlyCrate.team;
            }
            if (flags == null || team != null) {
                team.addEntry(this.this$0.nmsHandler.getEntityName(this.this$0.stand));
            }
        }
        catch (RuntimeException ex) {
            throw passException(ex);
        }
        this.this$0.passenger = this.this$0.nmsHandler.createPassenger(this.this$0.stand);
        MonthlyCrate.trackedEntities.add(this.this$0.passenger);
        this.this$0.packets.add(this.this$0.nmsHandler.createEntityHandle(this.this$0.passenger));
        this.this$0.packets.add(this.this$0.nmsHandler.createEntityHandle(this.this$0.stand));
        this.this$0.packets.add(this.this$0.nmsHandler.createItemEntity(this.this$0.stand, this.val$finalEchest));
        this.this$0.prepare();
        final RepeatingTaskHelper helper = new RepeatingTaskHelper();
        helper.setTaskId(Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(MonthlyCrate.getInstance(),
                new CosmicAnimation(helper, this.this$0.player, this.this$0.crate, this.this$0.rewards,
                        this.this$0.location.clone().add(-0.2, 0.0, 0.7), this.this$0.options, this.this$0.stand,
                        this.this$0.passenger, this.this$0.animationState, this.this$0.nmsHandler, this.this$0.packets,
                        this.this$0.location, this.this$0.settings), 0L, 1L));
    }
    
    private static RuntimeException passException(final RuntimeException ex) {
        return ex;
    }
    
    // XOR-decodes the characters with a key that rotates over seven values
    private static String decodeString(final int n, final char[] array) {
        for (int length = array.length, i = 0; i < length; ++i) {
            switch (i % 7) {
                case 0: {
                    array[i] ^= (char)(n ^ 0x70);
                    break;
                }
                case 1: {
                    array[i] ^= (char)(n ^ 0x64);
                    break;
                }
                case 2: {
                    array[i] ^= (char)(n ^ 0x2F);
                    break;
                }
                case 3: {
                    array[i] ^= (char)(n ^ 0x65);
                    break;
                }
                case 4: {
                    array[i] ^= (char)(n ^ 0x1F);
                    break;
                }
                case 5: {
                    array[i] ^= (char)(n ^ 0x30);
                    break;
                }
                default: {
                    array[i] ^= (char)(n ^ 0x60);
                    break;
                }
            }
        }
        return new String(array).intern();
    }
    
    static {
        final String[] strings = new String[3];
        int index = 0;
        final String s = "";
        final int length = s.length();
        char chunkLength = '\u0014';
        int position = -1;
        if (length == 0) java.util.Arrays.fill(strings, ""); else while (true) {
            ++position;
            strings[index++] = decodeString(19, decodeChars(s.substring(position, position + chunkLength)));
            if ((position += chunkLength) >= length) {
                break;
            }
            chunkLength = s.charAt(position);
        }
        decodedStrings = strings;
    }
    
    private static char[] decodeChars(final String s) {
        final char[] charArray = s.toCharArray();
        if (charArray.length == 1) {
            charArray[0] ^= 0x60;
        }
        return charArray;
    }
}
