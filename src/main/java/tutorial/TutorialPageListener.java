package tutorial;

/** Host of the tutorial pages; the pages look it up when attached. */
public interface TutorialPageListener {
}
