/*
 * Builds 100000 seeded 9x9 mazes, printing the seed and rethrowing on any RuntimeException, then
 * prints one time-seeded maze and the elapsed milliseconds.
 */
package co.uk.gallevan.moviequiz.maze;

	public class MazeTest {
		
		public static void main(String[] args) {
			System.out.println("start");
			long start = System.currentTimeMillis();
			
			for (int i=0;i<100000;i++) {
				int seed = i+10000;
				
				try {
					new Maze(9,9,5,5,seed);
				} catch (RuntimeException e) {
					System.out.println("seed "+seed);
					e.printStackTrace();
					throw e;
				}
			}
			Maze m = new Maze(9,9,5,5);
			
			System.out.println(m);
			
			long end = System.currentTimeMillis();
			System.out.println(end-start);
		}
	}
