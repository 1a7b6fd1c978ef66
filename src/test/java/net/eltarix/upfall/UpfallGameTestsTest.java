/*
 * Runs each game test named in PASSING as its own JUnit dynamic test through GameTestRun, retrying
 * a failed run once. A separate test checks that the annotated game tests and the registered game
 * tests agree in count. Both methods read PASSING: the factory turns it into test cases, and the
 * registration check requires every name in it to be registered. A misspelled or removed name
 * therefore fails loudly instead of being skipped.
 */
package net.eltarix.upfall;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.Stream;

import net.eltarix.upfall.gametest.framework.UpfallGameTestClasses;
import org.junit.jupiter.api.DynamicTest;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestFactory;

/** Runs the mod's own game tests (gametest/) on the stand-in through GameTestRun. */
class UpfallGameTestsTest {
    /**
     * The game tests that pass on the stand-in, by area. The one left out relies on the host's
     * exact noise (see the README).
     */
    static final List<String> PASSING = List.of(
            // The server's data pack: tags, datapack registries, enchanting loot functions, brewing
            "terrainshape", "gascavesstayinsideislands", "shiftingvaultsites", "ironbarktreegrows",
            "ironbarklargetreegrows", "framelightsandcollapses", "setbonustooltips", "miningtiers",
            "flickerclusterjumpswhenunobserved", "upgradelimits", "incantationrecipesmatch",
            "superpositionbreaksadjacentore", "enchantmentssupporttherightitems", "gildedduskslatedropsnuggets",
            "mistglowcrystaldropsdust", "kairiteoredropsfollowglow", "vaultlootholdsthehourglass", "droprecipesexist",
            "mistslowsandcloudsightcancels", "skywalkerspeedswalkinginmist", "jumpstartraisesjumpstrength",
            "ropeisclimbableandhangs",
            // The host's game events: entity ticks and the blocks they stand in, falls
            "updraftliftsentities", "upliftedincreasesupdraftlift", "falldamagesetbonuses",
            // Aerie
            "aerielayoutisdeterministicandbounded", "aeriekeepholdstreasure", "aeriebridgesavoidothertowers",
            "weatheredbrickscrumbleforgood", "gravitysceptretogglesweightless",
            // Chronospire
            "chronoclockphases", "phasestonesfollowtheoverworldtime", "glyphpuzzleopensseals",
            "wheelringisalwayssolvable", "wheelpuzzleopensseals", "driftplatformcarriesentities",
            "blueprintiscomplete", "platformroutesareneverairborne", "hourglassremembersfooting",
            // Clockwork
            "voidtethercatcheslostitems", "voidtetherkeepsremainderontop", "voidtetherignoressupporteditems",
            "rewinderrepairsslowlyandconsumeskairite", "rewinderstopswithoutfuel",
            "rewinderfuelandcomparator", "hasteninggearspeedsfurnace", "hasteninggearidleswithouttarget",
            "hasteninggeargrowscrops", "hasteninggearacceptsonlykairitefromhoppers",
            // Engine
            "stalledenginelayouthasallparts", "stalledenginepiecegenerateschunkbychunk",
            "drainvalvesemptythevault", "vaultlootalwaysholdsblueprints",
            // Gear
            "tierstatsbeatnetherite", "doublejumpmotion", "smithingupgradechain",
            // Gravity
            "ventfillsandcolumncollapses", "weightlesslowersgravity", "densecloudsoftensfalls",
            "weightlessmobsarenotinverted", "weightlessfallsontoceiling", "invertedjumppushesawayfromceiling",
            "leavingtheceilingissafe",
            // Grotto
            "lanternstandsandhangs", "layouthasallfeatures", "piecegenerateschunkbychunk", "grottolootisrich",
            // Halo portal
            "incompleteframeisnotdetected", "keyrefuseslowaltitude",
            // Hamlet
            "ropetiedtosidewallsurvives", "ziplinecarriesridertotheotherplatform",
            "ziplinestopsbeforeanobstacle", "ziplinestartsfromanchorandlettinggodrops", "breakingananchoruntiestheline", "ropeanchorstielines",
            "loftkinbartersupfallgoods", "loftkinstaysonitsplatform", "lostloftkinreturnshome",
            "fallingloftkinopensparasol",
            "hamletlayoutsareconnectedandrideable", "loftkinspawnspersistentfromstructure",
            "hamletcachesholdloot",
            // Loot
            "explorermapmarksitstarget", "reliquaryplacementstepsbycell",
            "observatoryalwaysholdslevititetemplate", "observatorysometimesholdsreliquarymap",
            "ruinssometimesholdnimbusitetemplate",
            // Machines
            "gearlifttargets", "machinecraftingrecipes", "machinesmithingrecipes",
            // Mobs
            "allmobsspawn", "duskwingdivesandhurts", "mistjellyretaliateswhenhurt",
            "hostilemobsvanishinpeaceful", "skygrazerbreedsandisneutral", "cragmawbitesplayer",
            "cragmawdrops", "duskwingdrops", "mistjellydrops", "skygrazerdrops",
            // Pipe bridge
            "pipebridgesegmentscoverthebridge", "pipebridgesearchfindsgaps",
            // Pneumatic pipe
            "pneumaticrouteisshortest", "pneumaticroutetiebreakisdeterministic",
            "pneumaticexitfacingintoentrancedoesnotconnect", "pneumaticrouteiscapped",
            "pneumaticitemsreachchest", "pneumaticitemspopoutwithoutcontainer",
            "pneumaticrejectsitemswithoutroute", "pneumatichopperfeedsentrance",
            "pneumaticcarriesplayertoexit", "pneumaticbrokenpipeejectsplayer",
            // Quantum
            "observationrule", "shiftingvaultlayout", "shiftingchestjumpswhenunobserved",
            // Quantum upgrades
            "anchoredcancelsknockback", "uncertaintydodges", "incantationsucceeds", "incantationcollapseswhenlookingaway",
            "rewindiscraftableinsurvival",
            // Reliquary
            "reliquarylayoutisboundedandcomplete", "reliquaryblueprintsstayinbounds",
            "reliquarycoreholdssocketssealsandloot", "foldsocketsdissolvesealsonlywhenallfilled",
            "foldwardenshieldholdsuntilsatellitesfall", "foldwardenunfoldsathalfhealth",
            "foldlatticedissolves", "foldanchorrecallsandcostsdurability", "reliquaryzonesaredeterministic",
            "foldwardendropsanchorandheart", "reliquaryloottablesroll",
            // Rustworks automaton
            "stalledautomatonposesstandandhidetheircache", "stalledautomatonneedsflatground",
            "exhaustventlaunchesentities",
            // Rustworks
            "kairitephasewindow", "kairiteoretickstocurrentphase", "leakingpipefillscauldroninsteps",
            "leakingpipeblockedbysolid", "kairitedustconvertsfullstillflow", "metalblockrecipes",
            // World
            "lakesneverspill", "nimbusflaskcondensesfadingcloud", "cloudstalkneedscloud",
            "skylilyfloatsonskywateronly");

    /**
     * A TestFactory returns dynamic tests that JUnit runs and reports one by one, so each game
     * test shows as its own result under its name.
     */
    @TestFactory
    Stream<DynamicTest> passingGameTests() {
        // The lambda defers each run until JUnit executes that dynamic test; building the stream
        // runs nothing.
        return PASSING.stream().map(name -> DynamicTest.dynamicTest(name, () -> runTwiceIfFailed(name)));
    }

    /**
     * A level draws on an unseeded random, as on the host, so a test whose rules leave room for
     * chance (the flicker cluster's random walk may leave the wall it scans, about one run in
     * twenty) gets a second run; a broken job fails both.
     */
    private static void runTwiceIfFailed(String name) {
        // Only an AssertionError triggers the retry; any other exception from the first run
        // propagates and fails the case at once.
        try {
            GameTestRun.run(name);
        } catch (AssertionError first) {
            // The retry is not caught, so its failure fails the dynamic test. Worked number: if
            // runs are independent, a test that fails by chance one run in twenty fails both about
            // once in four hundred.
            GameTestRun.run(name);
        }
    }

    @Test
    void registrarRegisteredEveryGameTest() {
        // Both counts are fixed at 145, so adding or removing an annotated game test means
        // updating them here.
        assertEquals(145, UpfallGameTestClasses.specs().size(), "annotated game tests");
        // tests() is keyed by name, so an equal size also rules out two annotated tests collapsing
        // onto one name.
        assertEquals(145, GameTestRun.tests().size(), "registered game tests");
        // containsAll checks that every name in PASSING is registered, so a misspelled entry fails
        // here rather than in its own dynamic test.
        assertTrue(GameTestRun.tests().keySet().containsAll(PASSING), "every listed test is registered");
    }
}
