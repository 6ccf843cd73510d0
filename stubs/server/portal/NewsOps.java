// Stand-in portal server operations, written for this project: news and notices.
package portal;

final class NewsOps {
}
