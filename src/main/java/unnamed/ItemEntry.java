/*
 * Pairs a name and an integer value with a separate label, which toString returns for display.
 */
package unnamed;

final class ItemEntry
{
  String name = null;

  int value = -1;

  private String label = null;

  ItemEntry(String name, int value, String label) {
    this.name = name;
    this.value = value;
    this.label = label;
  }

  public final String toString()
  {
    return this.label;
  }
}
