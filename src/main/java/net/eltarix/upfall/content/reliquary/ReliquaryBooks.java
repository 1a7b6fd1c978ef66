/*
 * Defines the reliquary's three lore books as constants and turns each into written-book content
 * whose pages are translation keys, not literal text. A Book's pageKey builds the key for one
 * page, and content assembles one translatable component per page. create wraps that content in a
 * fresh written-book stack, while the loot tables call content directly and get the same pages.
 * The page text itself never reaches a stack here; only the size of pages decides how many keys
 * are generated. all returns the three constants in a fixed order.
 */
package net.eltarix.upfall.content.reliquary;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.network.Filterable;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.WrittenBookContent;

/**
 * The Reliquary's lore books as prebuilt written-book stacks. Every page is a
 * {@code translatable} component resolved against the lang file. The same book
 * definitions drive the loot tables.
 */
public final class ReliquaryBooks {

  private ReliquaryBooks() {}

  /** One book: a stable id (part of the translation keys), title, author and pages. */
  public record Book(String id, String title, String author, List<String> pages, List<String> pagesFr) {

    /** The translation key for one page (0-based). */
    public String pageKey(int page) {
      // Pages are numbered from 1 in the key: for id warden_note, page 0 yields
      // book.upfall.tilted_reliquary.warden_note.1 and page 4 yields .5. Changing an id changes
      // every key derived from it.
      return "book.upfall.tilted_reliquary." + id + "." + (page + 1);
    }

    /** The written-book content component backing this book. */
    public WrittenBookContent content() {
      // Pages are built by index over pages, so a book with four entries produces keys .1 to .4;
      // the entry strings themselves are not read, and pagesFr is not consulted.
      List<Filterable<Component>> content = new ArrayList<>();
      for (int i = 0; i < pages.size(); i++) {
        // passThrough stores the same component as both the raw and the filtered text, so chat
        // filtering leaves the page unchanged.
        content.add(Filterable.passThrough(Component.translatable(pageKey(i))));
      }
      // The title is the literal English string, not a translation key. Generation 0 marks the
      // book as an original, and the final true flags the content as already resolved.
      return new WrittenBookContent(Filterable.passThrough(title), author, 0, content, true);
    }

    /** A fresh stack of this book. */
    public ItemStack create() {
      // Each call builds new content and a new stack, so one caller's changes never reach
      // another's stack.
      ItemStack stack = new ItemStack(Items.WRITTEN_BOOK);
      stack.set(DataComponents.WRITTEN_BOOK_CONTENT, content());
      return stack;
    }
  }

  /**
   * Four English and four French pages, giving keys surveyor_journal.1 through .4.
   */
  public static final Book SURVEYOR_JOURNAL = new Book(
      "surveyor_journal",
      "Field Journal",
      "Surveyor Maren",
      List.of(
          "Third survey, first day of the Fold. We stack space like folded linen and store the weight of the"
              + " world in lattice vaults. A cube holds what a mountain cannot.",
          "The sky builders lent us their pearlstone and their patience. They ask only that we never fold"
              + " a city. We have promised. Promises weigh little here.",
          "The Fold pushes. Every vault we close shoves the land a little farther off. The islands drift"
              + " from us, or we from them. The warden says it is the same thing.",
          "Tomorrow we attempt the Tilt: the whole reliquary turned an eighth of a circle, so the weight"
              + " runs down the diagonal. Forgive the shaking of my hand."),
      List.of(
          "Troisième relevé, premier jour du Pli. Nous empilons l'espace comme du lin plié et rangeons"
              + " le poids du monde dans des caveaux en treillis. Un cube contient ce qu'une montagne ne peut pas.",
          "Les bâtisseurs du ciel nous ont prêté leur pearlstone et leur patience. Ils ne demandent qu'une"
              + " chose : ne jamais plier une cité. Nous l'avons promis. Les promesses pèsent peu ici.",
          "Le Pli repousse. Chaque caveau que nous fermons éloigne un peu la terre. Les îles dérivent loin"
              + " de nous, ou nous d'elles. Le gardien dit que c'est pareil.",
          "Demain, nous tentons la Bascule : le reliquaire entier tourné d'un huitième de cercle, pour que"
              + " le poids coule le long de la diagonale. Pardonnez le tremblement de ma main."));

  /**
   * Also four pages in each language, keyed horologist_letter.1 through .4.
   */
  public static final Book HOROLOGIST_LETTER = new Book(
      "horologist_letter",
      "To the Spire",
      "The Surveyors of the Fold",
      List.of(
          "To the Horologists of the Spire. Your last shipment of brass arrived intact; our thanks. Our"
              + " vaults keep time poorly, but you have taught us to count it.",
          "You asked what we store. Weight, friends. The weight of falling. We fold a room into a point"
              + " and set the point in a cube, and the room forgets it was ever heavy.",
          "Should our work go wrong, follow the lattice beams; we laid them toward the nearest archive."
              + " Trust them more than your eyes.",
          "Send no more brass. Send a clock tuned to a stranger day. We would like to know how long a Tilt lasts."),
      List.of(
          "Aux Horlogers de la Flèche. Votre dernier envoi de laiton est arrivé intact ; merci. Nos"
              + " caveaux gardent mal le temps, mais vous nous avez appris à le compter.",
          "Vous demandiez ce que nous rangeons. Du poids, amis. Le poids de la chute. Nous plions une"
              + " pièce en un point et posons le point dans un cube, et la pièce oublie qu'elle fut lourde.",
          "Si notre travail tourne mal, suivez les poutres de treillis ; nous les avons posées vers"
              + " l'archive la plus proche. Fiez-vous à elles plus qu'à vos yeux.",
          "N'envoyez plus de laiton. Envoyez une horloge réglée sur un jour plus étrange. Nous aimerions"
              + " savoir combien de temps dure une Bascule."));

  /**
   * The only five-page book, keyed warden_note.1 through .5; the loot tables place it in both the
   * archive and the core.
   */
  public static final Book WARDEN_NOTE = new Book(
      "warden_note",
      "The Last Note",
      "The Fold Warden",
      List.of(
          "The Tilt held for one breath. Then every vault shattered mid-fold and stopped, tilted, exactly"
              + " as you see them. Nothing fell. Nothing could.",
          "The Fold pushed us out beyond every island, which is why none of you came. The core still"
              + " hums. It opens only for what made it: four Fold Shards.",
          "One shard rests in each satellite that circles the heart. Set all four in the sockets of the"
              + " sealed walls before you approach the heart. A socket cannot be emptied again.",
          "When the fourth sits true, the seals will dissolve and the heart will stand open. Within lies"
              + " our last tool, the Fold Anchor. It remembers a place for half a minute.",
          "Anchor yourself, step where you must, and the Fold will bring you back. Use it well. Do not"
              + " fold a city."),
      List.of(
          "La Bascule a tenu le temps d'un souffle. Puis chaque caveau s'est brisé en plein pli et s'est"
              + " figé, incliné, tel que vous les voyez. Rien n'est tombé. Rien ne le pouvait.",
          "Le Pli nous a repoussés au-delà de toutes les îles, voilà pourquoi aucun de vous n'est venu."
              + " Le noyau bourdonne encore. Il ne s'ouvre que pour ce qui l'a fait : quatre Éclats du Pli.",
          "Un éclat repose dans chaque satellite qui orbite le cœur. Placez les quatre dans les"
              + " réceptacles des murs scellés avant d'approcher le cœur. Un réceptacle ne se vide plus.",
          "Quand le quatrième sera en place, les sceaux se dissoudront et le cœur s'ouvrira. Au centre"
              + " repose notre dernier outil, l'Ancre du Pli. Elle garde un lieu en mémoire une demi-minute.",
          "Ancrez-vous, allez où vous devez, et le Pli vous ramènera. Servez-vous-en bien. Ne pliez pas une cité."));

  /** Every book. */
  public static List<Book> all() {
    // List.of yields an immutable list in the order journal, letter, note.
    return List.of(SURVEYOR_JOURNAL, HOROLOGIST_LETTER, WARDEN_NOTE);
  }
}
