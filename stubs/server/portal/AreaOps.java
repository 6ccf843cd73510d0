// Stand-in portal server operations, written for this project: areas.
package portal;

final class AreaOps {
}
