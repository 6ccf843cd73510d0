// Stand-in portal server operations, written for this project: case look-ups and searches.
package portal;

final class LookupOps {
}
